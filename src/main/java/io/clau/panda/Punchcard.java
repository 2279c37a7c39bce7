/*
 * Shows one reward's punch card and lets the user redeem it. onCreate reads a JSON reward list and
 * a position from the launching Intent, builds one grid cell per required punch with earned ones
 * marked filled, and shows the redeem button only once earned punches reach the maximum. At start
 * a Firebase ID token is fetched in the background into a field. buscar_codigo_canje posts that
 * token with the reward id to the redeem endpoint and, on a zero result code, shows the returned
 * code in a dialog. The request carries whatever the token field holds at that moment, which stays
 * empty until the fetch succeeds.
 */
package io.clau.panda;

import DorvoRo.AdapterGridStaggered;

import MisClases.clase_punch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Punchcard extends AppCompatActivity{
    private static String TAG = "mylog_premios";
    /**
     * Starts empty and is overwritten only by the success callback in buscar_token.
     */
    String token="";

    JSONArray rewards;
    JSONObject reward;

    private RecyclerView mRecyclerView;
    private AdapterGridStaggered mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Button mp_punch_btn_canjear;
    private TextView punch_tv_titulo;
    /**
     * Both are set true when a redeem starts; pending goes back to false once the request gets a
     * response or an error.
     */
    Boolean redeeming = false, pending = false;
    private String regalo_id;
    private String codigo_canje;
    private RequestQueue queue;

    ArrayList<clase_punch> punches= new ArrayList<>();


    /**
     * getIdToken(true) forces a fresh token from Firebase rather than a cached one. With no
     * signed-in user nothing is requested and token keeps its current value.
     */
    private void buscar_token(){
        Log.e(TAG,"en buscar_token");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Log.e(TAG,String.valueOf(user));
        if(user != null){
            user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                public void onComplete(@NonNull Task<GetTokenResult> task) {
                    if (task.isSuccessful()) {
                        String idToken = task.getResult().getToken();
                        Log.e(TAG,"firebase user token obtenido");
                        token = idToken;
                    } else {
                        Log.e(TAG,"error con firebase usuario");
                    }
                }
            });
        }
    }

    /**
     * Called from the redeem response handler with the code the server returned; the title comes
     * from the reward picked in onCreate.
     */
    private void mostrar_canje(final String codigo){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try {
            // A missing rTitulo leaves the dialog without a title; the code still shows.
            builder.setMessage(getResources().getString(R.string.dialog_pre_codigo) + " "+ codigo);
            builder.setTitle(reward.getString("rTitulo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The close button only logs, since an AlertDialog dismisses itself when one of its
        // buttons is pressed.
        builder.setNegativeButton(getResources().getString(R.string.dialog_cerrar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Log.e(TAG,"Cancelar");
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends a body of the form {"UsuarioToken": token, "regaloId": regalo_id} by POST.
     */
    public void buscar_codigo_canje(View vista) {
        redeeming = true;
        pending = true;

        Log.e(TAG, "https://rewards.example/mplat_app_regalos/canjear_regalo/");
        JSONObject obj = new JSONObject();
        try {
            obj.put("UsuarioToken", token);
            obj.put("regaloId",regalo_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "Json enviado a https://rewards.example/mplat_app_regalos/canjear_regalo/ :" + obj.toString());
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                "https://rewards.example/mplat_app_regalos/canjear_regalo/", obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pending = false;
                        Log.i(TAG, "respuesta :" + response.toString());
                        try {
                            Log.i(TAG, String.valueOf(response));
                            // Only CodRes 0 shows the code; any other value ends the handler
                            // without telling the user.
                            int cod_res = response.getInt("CodRes");
                            if (cod_res == 0) {
                                JSONObject jo = response.getJSONObject("ArrRes");
                                codigo_canje = jo.getString("rCodigo");
                                mostrar_canje(codigo_canje);
                            }
                        } catch (Throwable t) {
                            Log.e(TAG, "Could not parse malformed JSON: \"" + response + "\"");
                            pending = false;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including timeouts and HTTP error statuses, shows the same
                // no-internet message.
                toast(getResources().getString(R.string.no_hay_internet));
                pending = false;
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });
        // The queue is created on the first redeem and reused by later ones.
        if (queue == null) queue = Volley.newRequestQueue(this);
        // First attempt times out after 10000 ms; with Volley's default of one retry and a backoff
        // multiplier of 1, the retry waits up to 20000 ms.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjRequest);
    }

    public void ir_back(View vista) {
        // Finalizar la actividad para volver a la anterior.
        finish();
    }

    public void ir_home(View vista) {
        // Ir a mi vista principal desde cualquier otro lado.
        Intent principal = new Intent(this, Principal.class);

        // Asegurarme que la otra actividad no exista en memoria.
        principal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(principal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punchcard);
        Intent in= getIntent();
        // The token fetch runs in the background while the rest of the screen is set up.
        buscar_token();
        mp_punch_btn_canjear = findViewById(R.id.mp_punch_btn_canjear);
        punch_tv_titulo = findViewById(R.id.punch_tv_titulo);
        // regalo_id is the value later sent to the redeem endpoint.
        regalo_id = in.getStringExtra("regalo_id");
        punch_tv_titulo.setText(in.getStringExtra("regalo_titulo"));
        try {
            rewards = new JSONArray(in.getStringExtra("json_in"));
            // json_posicion defaults to 0. An index outside the array throws a JSONException,
            // which skips the rest of the setup below.
            reward = (JSONObject)rewards.get(in.getIntExtra("json_posicion", 0));

            Log.e(TAG,"el acumulado es:"+reward.getInt("rPunchAcumulado"));

            //ojo jsonarray a arraylist
            mRecyclerView = findViewById(R.id.punch_lista);
            // Two columns that fill vertically.
            mLayoutManager= new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // Example: with rPunchMax 10, an accumulated count of 10 or more shows the button, and
            // 9 hides it.
            if(reward.getInt("rPunchMax")<= reward.getInt("rPunchAcumulado")) {
                mp_punch_btn_canjear.setVisibility(View.VISIBLE);
            }
            else{
                mp_punch_btn_canjear.setVisibility(View.GONE);
            }

            // Example: rPunchMax 5 and rPunchAcumulado 3 give cells 0, 1 and 2 filled and cells 3
            // and 4 empty. Each cell records its index as its position.
            for(int i=0; i<reward.getInt("rPunchMax");i++){
                clase_punch n_punch = new clase_punch();
                if(reward.getInt("rPunchAcumulado")>i){ //pongo el punch con imagen de lleno
                    n_punch.setPunch_imagen(reward.getString("rImgPunchLlena"));
                    n_punch.setPunch_flag_punch(true);
                }else{//pongo el punch de vacio
                    n_punch.setPunch_flag_punch(false);
                    n_punch.setPunch_imagen(reward.getString("rImgPunchVacia"));
                }
                n_punch.setPunch_posicion(i);

                punches.add(n_punch);
            }

            mAdapter = new AdapterGridStaggered(punches);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new AdapterGridStaggered.MyClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Tapping a cell shows its position index as a toast.
                    toast(""+position);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Short toast used for cell taps and network errors.
     */
    public void toast(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }
}
