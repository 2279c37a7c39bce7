/*
 * Shows the activity_principal layout and does nothing else on creation.
 */
package io.clau.panda;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

//Vista principal de la app: la abre el launcher y ir_home.
public class Principal extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title text that StartTest reads comes from this layout.
        setContentView(R.layout.activity_principal);
    }
}
