/*
 * Lists e-commerce categories, where each row holds its own horizontal RecyclerView of products
 * fetched from the server when the row is bound. onBindViewHolder sets the category name, detaches
 * the nested adapter and calls buscar_productos_categoria. That method POSTs the token and
 * category through a Volley queue, which is created lazily from the context captured in
 * onCreateViewHolder. The response callback refills the holder's product list and attaches a new
 * Recycler_ecommerce_producto. Clicks in that nested adapter open Ecommerce_producto_detalle with
 * the product's fields as extras. Taps on the category row itself go to the constructor's
 * listener.
 */
package DorvoRo;

import MisClases.clase_ecom_cat;
import MisClases.clase_ecom_prod;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import io.clau.panda.Ecommerce_producto_detalle;
import io.clau.panda.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Clase para la lista de e-commerce

public class Recycler_ecommerce_categoria extends RecyclerView.Adapter<Recycler_ecommerce_categoria.MyViewHolder> {
    private static String TAG = "Mylog_RA_e_mag_cat";
    /**
     * A reference to the caller's list; each bind reads the category name for its position from
     * it.
     */
    private ArrayList<clase_ecom_cat> mDataset;
    /**
     * Set in onCreateViewHolder and later used by the request queue and by the product-detail
     * Intent. RecyclerView always creates a holder before binding it, so this is assigned before
     * any request starts.
     */
    Context context;
    /**
     * Sent as "UsuarioToken" in every product request. Nothing in this class assigns it
     * afterwards.
     */
    private String UsuarioToken = "";
    /**
     * One queue per adapter, created on the first request and reused for every row after that.
     */
    private RequestQueue requestQueue;

    public Recycler_ecommerce_categoria(ArrayList<clase_ecom_cat> myDataset, FollowersDetailsAdapterListener  listener) {
        mDataset = myDataset;
        onClickListener = listener;
    }


    public interface FollowersDetailsAdapterListener {
        void itemViewOnClick(View view, int pos);
    }

    /**
     * This must not be null, because category row clicks call it without a check.
     */
    public FollowersDetailsAdapterListener onClickListener;


    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();   //ACA ESTA EL CONTEXT DE LA ACTIVIDAD QUE INVOCA AL ADAPTADOR
        View  v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fila_lista_ecom_categoria, viewGroup, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView productList;
        public View categoryRow;
        public Recycler_ecommerce_producto productAdapter;

        /**
         * Owned by this holder and reused across binds. Each OK response clears and refills it,
         * and the nested adapter built from it reads this same list.
         */
        private ArrayList<clase_ecom_prod> lista_productos = new ArrayList<clase_ecom_prod>();
        RecyclerView.LayoutManager layoutManager;
        public MyViewHolder(View v) {

            super(v);
            titleView = itemView.findViewById(R.id.fila_lista_ecom_titulo);
            productList = itemView.findViewById(R.id.ecom_lista_productos);
            categoryRow = itemView.findViewById(R.id.view_fila_ecom_cat);



            // The layout is horizontal, so a category's products scroll sideways inside its row.
            // Each holder needs its own manager, because a LayoutManager can be attached to only
            // one RecyclerView.
            layoutManager = new LinearLayoutManager(v.getContext(),LinearLayoutManager.HORIZONTAL,false);
            productList.setLayoutManager(layoutManager);


            categoryRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position passed may be NO_POSITION (-1) while the row is being removed
                    // or a layout is pending.
                    onClickListener.itemViewOnClick(view, getAdapterPosition());
                }
            });

        }

    }

    // Replace the contents of a view (invoked by the layout manager)
    //la clase MyViewHolder que se esta usando es la de arriba.
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        Log.e(TAG, "categoria" + mDataset.get(position).getCat_nombre());

        // The title text also serves as the marker the response callback checks, to tell whether
        // this holder still shows the category it asked for.
        holder.titleView.setText(mDataset.get(position).getCat_nombre());
        holder.productList.setAdapter(null);    //hasta que llegue la respuesta, sin productos de otra categoria

        // A new request goes out on every bind, including a rebind of a category that was already
        // loaded, because results are not cached by category.
        buscar_productos_categoria(mDataset.get(position).getCat_nombre(), holder);

    }




    /**
     * The result arrives asynchronously, and the holder may be rebound to another category before
     * then. Only the holder and the category name travel with the request.
     */
    private void buscar_productos_categoria(String categoria, final MyViewHolder holder){



        Log.e(TAG, "https://app.example/mplat_app_ecom/buscar_productos_categoria/");
        JSONObject jsonBody = new JSONObject();
        try{
            jsonBody.put("UsuarioToken", UsuarioToken);
            jsonBody.put("categoria",categoria);

        }

        catch(JSONException e){
            // If a put fails, the request is still sent with whatever fields were added before the
            // failure.
            e.printStackTrace();
        }

        //-----------ACA TERMINA LA PARTE DONDE CARGAMOS LOS PARAMETROS DEL BODY-----------
        Log.i(TAG, "Json enviado a https://app.example/mplat_app_ecom/buscar_productos_categoria/ :" +jsonBody.toString());

        // Volley delivers both callbacks on the main thread, so they can update the holder's views
        // directly.
        Request<JSONObject> solicitud = new JsonObjectRequest(Request.Method.POST, "https://app.example/mplat_app_ecom/buscar_productos_categoria/", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "respuesta :" + response.toString());
                // Example: a holder bound to "Ropa" is recycled for "Hogar" before the "Ropa"
                // reply arrives. The title now reads "Hogar", so the stale reply is dropped and
                // the row waits for its own reply.
                if (!categoria.equals(holder.titleView.getText().toString())) return;    //la fila ya muestra otra categoria
                try{
                    Log.i(TAG, String.valueOf(response));

                    // Any other CodRes leaves the row with no adapter attached, so it shows no
                    // products and no message.
                    if(response.getInt("CodRes") == 0){         //esto significa que viene todo OK del servidor

                        JSONArray jsonArray = response.getJSONArray("ArrRes");
                        // The nested adapter was detached in onBindViewHolder, so clearing here
                        // affects only what the next adapter will show.
                        holder.lista_productos.clear();     //la fila puede venir reciclada de otra categoria

                        // Every field is required. getString, getInt and getDouble throw
                        // JSONException on a missing key, which jumps to the catch and abandons
                        // the rest of the response.
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Log.e(TAG,String.valueOf(jsonObject));
                            Log.e(TAG,jsonObject.getString("titulo") + "-------------");
                            clase_ecom_prod elemento = new clase_ecom_prod();
                            elemento.setSku(jsonObject.getString("sku"));
                            elemento.setTitulo(jsonObject.getString("titulo"));
                            elemento.setDescripcion(jsonObject.getString("descripcion"));
                            elemento.setCategoria(jsonObject.getString("categoria"));
                            elemento.setImagen(jsonObject.getString("imagen"));
                            // The price is stored as an int in hundredths; for example, 19.5
                            // becomes 1950. The cast drops any fraction left after scaling.
                            elemento.setPrecio((int)(jsonObject.getDouble("precio")*100));  //Lo multiplico por 100 para quedarme con solo dos decimales.
                            elemento.setStock(jsonObject.getInt("stock"));
                            elemento.setSubcategoria(jsonObject.getString("subcategoria"));
                            holder.lista_productos.add(elemento);
                        }




                        // A fresh nested adapter is built for each response. Its click handler
                        // indexes holder.lista_productos with the position inside this category's
                        // product list.
                        holder.productAdapter = new Recycler_ecommerce_producto(holder.lista_productos, new Recycler_ecommerce_producto.presiono_listener() {
                            @Override
                            public void itemViewOnClick(View view, int position) {
                                Log.e(TAG, "producto elegido:" + position);
                                Log.e(TAG, "nombre" +holder.lista_productos.get(position).getTitulo());

                                // Uses the context saved when rows were inflated to start the
                                // detail screen.
                                Intent Int_det_prod = new Intent(context, Ecommerce_producto_detalle.class);
                                Int_det_prod.putExtra("sku",holder.lista_productos.get(position).getSku());

                                Int_det_prod.putExtra("titulo",holder.lista_productos.get(position).getTitulo());
                                Int_det_prod.putExtra("descripcion",holder.lista_productos.get(position).getDescripcion());
                                Int_det_prod.putExtra("categoria",holder.lista_productos.get(position).getCategoria());
                                Int_det_prod.putExtra("imagen",holder.lista_productos.get(position).getImagen());
                                // The price is passed in hundredths, as it was stored above.
                                Int_det_prod.putExtra("precio",holder.lista_productos.get(position).getPrecio());
                                Int_det_prod.putExtra("stock",holder.lista_productos.get(position).getStock());
                                Int_det_prod.putExtra("subcategoria",holder.lista_productos.get(position).getSubcategoria());
                                context.startActivity(Int_det_prod);
                            }
                        });


                        // Attaching only at this point means products appear only after an OK
                        // reply has been parsed completely.
                        holder.productList.setAdapter(holder.productAdapter);


                    } //-------------ESTO ES PARA CUANDO LA RESPUESTA INDICA QUE PUDO OBTENER LAS CANTIDADES OK
                }


                catch (Throwable t) {
                    // Catches any Throwable thrown while parsing or building the adapter, and the
                    // row stays without products.
                    Log.e(TAG, "categoria" + categoria);
                    Log.e(TAG, "Could not parse malformed JSON esteee: \"" + response + "\"");
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged, and the row keeps the empty state set
                // in onBindViewHolder.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        // The queue is built from the context saved in onCreateViewHolder and then serves every
        // later request from this adapter.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);//context deberia ser un Activity
        // Sets a 10-second initial timeout, using Volley's default retry count and backoff
        // multiplier.
        solicitud.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(solicitud);



    }




    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One row per category in mDataset.
        return mDataset.size();
    }



}
