/*
 * Shows a list of history entries, with each row's title, description and date text taken from a
 * list of clase_historial. RecyclerView calls onCreateViewHolder to inflate a row and wire its
 * click, then onBindViewHolder to fill that row for a position, and uses getItemCount to bound the
 * positions. Taps go straight to the listener passed to the constructor, together with the
 * holder's current adapter position.
 */
package DorvoRo;

import MisClases.clase_historial;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.clau.panda.R;

import java.util.ArrayList;

public class RecAdapter_historial extends RecyclerView.Adapter<RecAdapter_historial.MyViewHolder> {
    private static String TAG = "Mylog_RA_negocios";
    /**
     * The adapter keeps a reference to the caller's list rather than a copy, so changes the caller
     * makes appear once the caller notifies the adapter.
     */
    private ArrayList<clase_historial> mDataset;
    Context context;

    public RecAdapter_historial(ArrayList<clase_historial> myDataset, FollowersDetailsAdapterListener  listener) {
        mDataset = myDataset;
        // This must not be null, because every row click calls it without a check.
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
                .inflate(R.layout.fila_lista_historial, viewGroup, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public TextView dateView;

        public View rowView;


        public MyViewHolder(View v) {

            super(v);
            // The row layout must contain all four ids. findViewById returns null for a missing
            // one, and for view_fila_regalo the setOnClickListener call below would then throw.
            titleView = itemView.findViewById(R.id.fila_lista_historial_titulo);
            descriptionView = itemView.findViewById(R.id.fila_lista_historial_desc);
            dateView = itemView.findViewById(R.id.fila_lista_historial_fecha);
            rowView = itemView.findViewById(R.id.view_fila_regalo);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or a layout is pending. That value is passed on unchanged, so
                    // the listener has to check it before indexing the list.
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
        holder.titleView.setText(mDataset.get(position).getTitulo());
        holder.descriptionView.setText(mDataset.get(position).getDescripcion());
        holder.dateView.setText(mDataset.get(position).getFecha());
    }



    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One row per entry, so an empty list shows no rows.
        return mDataset.size();
    }



}
