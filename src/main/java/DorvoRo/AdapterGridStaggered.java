/*
 * Turns a list of clase_punch into grid cells: each cell inflates fila_grid_punch, and Picasso
 * loads that punch's image URL into its punch_img view. The adapter keeps the caller's list
 * itself, not a copy. Taps on any cell go to the one listener set through setOnItemClickListener.
 */
package DorvoRo;

import MisClases.clase_punch;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import io.clau.panda.R;

import java.util.ArrayList;

//Grilla de punches de una tarjeta: una celda por punch, con su imagen de lleno o vacio.

public class AdapterGridStaggered extends RecyclerView.Adapter<AdapterGridStaggered.MyViewHolder> {
    private ArrayList<clase_punch> mDataset;
    /**
     * Must be set before a cell can be tapped, because the click handler calls it with no check.
     */
    private MyClickListener myClickListener;

    public AdapterGridStaggered(ArrayList<clase_punch> myDataset) {
        mDataset = myDataset;
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(MyClickListener listener) {
        myClickListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fila_grid_punch, viewGroup, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MyViewHolder(View v) {
            super(v);
            imageView = itemView.findViewById(R.id.punch_img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is the holder's current place in the list, so after items
                    // move a cell reports its new index; while a change is still pending it is
                    // NO_POSITION (-1).
                    myClickListener.onItemClick(getAdapterPosition(), view);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Picasso loads off the main thread, and binding a reused holder gives its ImageView a new
        // request in place of the previous one.
        Picasso.get().load(mDataset.get(position).getPunch_imagen()).into(holder.imageView);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
