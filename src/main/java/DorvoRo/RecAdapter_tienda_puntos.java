/*
 * Lists point-store gifts from a list of clase_regalo, showing each gift's title, description,
 * point cost and an image loaded with Picasso. Each row is inflated and given its click handler
 * once, in onCreateViewHolder. onBindViewHolder fills a row only when the gift's status is 2 or
 * lower, and blanks the row otherwise. getItemCount counts every gift, so gifts with a higher
 * status still take a row, shown empty. Clicks go to the constructor's listener with the row's
 * adapter position.
 */
package DorvoRo;

import MisClases.clase_regalo;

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

public class RecAdapter_tienda_puntos extends RecyclerView.Adapter<RecAdapter_tienda_puntos.MyViewHolder> {
    private static String TAG = "Mylog_RA_negocios";
    private ArrayList<clase_regalo> mDataset;
    Context context;

    public RecAdapter_tienda_puntos(ArrayList<clase_regalo> myDataset, FollowersDetailsAdapterListener  listener) {
        mDataset = myDataset;
        // This must not be null, because row clicks call it without a check.
        onClickListener = listener;
    }


    public interface FollowersDetailsAdapterListener {
        void itemViewOnClick(View view, int pos);
    }

    public FollowersDetailsAdapterListener onClickListener;


    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();   //ACA ESTA EL CONTEXT DE LA ACTIVIDAD QUE INVOCA AL ADAPTADOR
        View  v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fila_lista_tienda_puntos, viewGroup, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView imageView;
        public TextView costView;
        public View rowView;


        public MyViewHolder(View v) {

            super(v);
            titleView = itemView.findViewById(R.id.fila_lista_regalo_titulo);
            descriptionView = itemView.findViewById(R.id.fila_lista_regalo_desc);
            costView = itemView.findViewById(R.id.fila_lista_regalo_costo);
            imageView = itemView.findViewById(R.id.fila_lista_regalo_img);
            rowView = itemView.findViewById(R.id.view_fila_regalo);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position is passed as is. It is -1 (NO_POSITION) while the row
                    // is leaving or a layout is pending.
                    onClickListener.itemViewOnClick(view, getAdapterPosition());
                }
            });

        }

    }

    // Replace the contents of a view (invoked by the layout manager)
    //la clase MyViewHolder que se esta usando es la de arriba.
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (mDataset.get(position).getRegalo_status() <= 2){

            //Si el status es >2, significa que el regalo no esta en lista de regalos activos y no debariamos mostrarlo
            //en la lista

                holder.titleView.setText(mDataset.get(position).getRegalo_titulo());
                holder.descriptionView.setText(mDataset.get(position).getRegalo_descripcion());
                // The cost is divided by 100 and printed with no decimals, and Java's formatter
                // rounds half up. For example, 1250 becomes 12.5 and shows as "13", while 1200
                // shows as "12".
                holder.costView.setText(String.format("%.0f",(mDataset.get(position).getRegalo_costo_puntos()/100f)));   //convierte los costos a puntos.
                // Picasso cancels any earlier request aimed at this ImageView, so a recycled row
                // ends up with this gift's image rather than a late one from the gift it showed
                // before.
                Picasso.get().load(mDataset.get(position).getRegalo_img_url()).into(holder.imageView);

        } else {    //la fila puede venir reciclada de otro regalo
            holder.titleView.setText("");
            holder.descriptionView.setText("");
            holder.costView.setText("");
            // Casting null to String selects the load(String) overload among Picasso's load
            // methods. A null path starts no request and cancels the one still pending for this
            // ImageView.
            Picasso.get().load((String) null).into(holder.imageView);
        }

    }



    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }



}
