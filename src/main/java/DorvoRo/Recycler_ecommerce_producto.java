/*
 * Shows a category's products in a row, each with an image, a title, a description and a
 * "$"-prefixed price taken from a list of clase_ecom_prod. Recycler_ecommerce_categoria creates
 * one instance per loaded category and passes a presiono_listener that opens the product detail.
 * Each row forwards taps to that listener with its adapter position. The list is held by
 * reference, so a row shows whatever the list contains at the moment it is bound.
 */
package DorvoRo;

import MisClases.clase_ecom_prod;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.clau.panda.R;

import java.util.ArrayList;

//Clase para la lista de e-commerce

public class Recycler_ecommerce_producto extends RecyclerView.Adapter<Recycler_ecommerce_producto.MyViewHolder> {
    private static String TAG = "Mylog_RA_negocios";
    private ArrayList<clase_ecom_prod> mDataset;
    Context context;

    /**
     * Both arguments are stored as given, so a null listener makes every tap throw.
     */
    public Recycler_ecommerce_producto(ArrayList<clase_ecom_prod> myDataset, presiono_listener listener) {
        mDataset = myDataset;
        onClickListener = listener;
    }


    public interface presiono_listener {
        void itemViewOnClick(View view, int pos);
    }

    /**
     * Called from every row's click handler, which was set once when the holder was created.
     */
    public Recycler_ecommerce_producto.presiono_listener onClickListener;


    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();   //ACA ESTA EL CONTEXT DE LA ACTIVIDAD QUE INVOCA AL ADAPTADOR
        View  v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fila_lista_ecom_producto, viewGroup, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView imageView;
        public TextView priceView;
        public View rowView;



        public MyViewHolder(View v) {

            super(v);
            titleView = itemView.findViewById(R.id.fila_lista_ecom_prod_titulo);
            descriptionView = itemView.findViewById(R.id.fila_lista_ecom_prod_desc);
            priceView = itemView.findViewById(R.id.fila_lista_ecom_prod_precio);
            imageView = itemView.findViewById(R.id.fila_lista_ecom_prod_img);
            // The click target is the view with id view_fila_regalo inside
            // fila_lista_ecom_producto, so the layout must contain it or the next line throws.
            rowView = itemView.findViewById(R.id.view_fila_regalo);



            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position may be NO_POSITION (-1) if the tap lands while the row is being
                    // removed.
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

        Picasso.get().load(mDataset.get(position).getImagen()).into(holder.imageView);


        /** Aca faltaria controlar si estoy en modo MultiVoucher o no y mostrar
         * los TextBox, si estoy en MV, poder ver como quedaba.**/


        holder.titleView.setText(mDataset.get(position).getTitulo());
        // Title and description are replaced on every bind, so a recycled row never keeps the text
        // of another product.
        holder.descriptionView.setText(mDataset.get(position).getDescripcion());

        // Shows "$" followed by getPrecio() with no scaling or formatting. When the category
        // adapter fills the list, that value is the server price in hundredths.
        holder.priceView.setText("$" + mDataset.get(position).getPrecio());

        //todo: Aca habria que hacer que se redondee el precio para que no aparezcan dos decimales.


    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One row per product, so an empty list shows no rows.
        return mDataset.size();
    }



}
