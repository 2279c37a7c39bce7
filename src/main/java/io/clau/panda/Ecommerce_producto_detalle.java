/*
 * Fills a product detail screen from the launching Intent's extras: seven text fields are set
 * directly, and Picasso loads the imagen URL into detalle_img. Nothing is fetched here, so the
 * screen shows exactly what the caller put in the Intent.
 */
package io.clau.panda;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

//Detalle del producto elegido en Recycler_ecommerce_categoria, con los extras que pone el adaptador.
public class Ecommerce_producto_detalle extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce_producto_detalle);
        // Price and stock are read with 0 as default, so a missing price shows "$0.0" and missing
        // stock shows "Stock: 0"; a price of 12.99f prints as "$12.99".
        Intent in = getIntent();
        ((TextView) findViewById(R.id.detalle_titulo)).setText(in.getStringExtra("titulo"));
        ((TextView) findViewById(R.id.detalle_descripcion)).setText(in.getStringExtra("descripcion"));
        ((TextView) findViewById(R.id.detalle_precio)).setText("$" + in.getFloatExtra("precio", 0));
        ((TextView) findViewById(R.id.detalle_stock)).setText("Stock: " + in.getIntExtra("stock", 0));
        ((TextView) findViewById(R.id.detalle_sku)).setText(in.getStringExtra("sku"));
        ((TextView) findViewById(R.id.detalle_categoria)).setText(in.getStringExtra("categoria"));
        ((TextView) findViewById(R.id.detalle_subcategoria)).setText(in.getStringExtra("subcategoria"));
        Picasso.get().load(in.getStringExtra("imagen")).into((ImageView) findViewById(R.id.detalle_img));
    }
}
