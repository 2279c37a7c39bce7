/*
 * Exercises the shop: a category list whose rows each fetch their products from the stub server
 * into a nested list, plus the product detail screen and the cart list. The helpers find a
 * category row's nested list, wait until all of its rows and images are shown, and count Volley
 * dispatcher threads to see how many request queues exist. The products, prices and counts
 * asserted here are the ones the stub server returns for each category name.
 */
package io.clau.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import DorvoRo.Recycler_ecommerce_categoria;
import DorvoRo.Recycler_ecommerce_producto_cart;
import MisClases.clase_ecom_cat;
import MisClases.clase_ecom_prod;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A screen 1000 dp tall, so every category row and its products are laid out at once;
 * findViewHolderForAdapterPosition returns null for rows that are not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ShopTest {
    int tapped = -1;

    @Before
    public void setUp() throws Exception {
        Host.server(true);
        Host.picasso();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static RecyclerView products(RecyclerView categories, int row) {
        RecyclerView.ViewHolder holder = categories.findViewHolderForAdapterPosition(row);
        // Null while the row is not laid out, which loaded treats as not ready.
        return holder == null ? null : holder.itemView.findViewById(R.id.ecom_lista_productos);
    }

    RecyclerView shop(String... names) {
        ArrayList<clase_ecom_cat> cats = new ArrayList<>();
        for (String name : names) {
            clase_ecom_cat cat = new clase_ecom_cat();
            cat.setCat_nombre(name);
            cats.add(cat);
        }
        return Host.lista(new Recycler_ecommerce_categoria(cats, (view, pos) -> tapped = pos));
    }

    static boolean loaded(RecyclerView list) {
        // Fewer children than items means some rows are still missing. An empty adapter with no
        // children counts as loaded.
        if (list == null || list.getAdapter() == null || list.getChildCount() < list.getAdapter().getItemCount()) {
            return false;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((ImageView) list.getChildAt(i).findViewById(R.id.fila_lista_ecom_prod_img)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    static long dispatchers() {
        // A Volley RequestQueue starts four NetworkDispatcher threads by default, so the
        // difference is the number of queues times four.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void eachCategoryShowsItsProductsFromTheServer() throws Exception {
        long before = dispatchers();
        RecyclerView list = shop("Bebidas", "Snacks", "Vacía");
        Host.until(() -> loaded(products(list, 0)) && loaded(products(list, 1)) && loaded(products(list, 2)));
        // Three categories adding only 4 dispatcher threads means they all share one queue.
        assertEquals("one request queue for the whole list", 4, dispatchers() - before);

        assertEquals("Snacks", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.fila_lista_ecom_titulo));
        RecyclerView bebidas = products(list, 0);
        assertEquals(2, bebidas.getAdapter().getItemCount());
        assertEquals("Café americano", text(bebidas.getChildAt(0), R.id.fila_lista_ecom_prod_titulo));
        assertEquals("$12.99", text(bebidas.getChildAt(0), R.id.fila_lista_ecom_prod_precio));
        assertEquals(1, products(list, 1).getAdapter().getItemCount());
        assertEquals("Galletas", text(products(list, 1).getChildAt(0), R.id.fila_lista_ecom_prod_titulo));
        // The Vacía category gets an adapter with no items rather than no adapter at all.
        assertEquals(0, products(list, 2).getAdapter().getItemCount());

        // Tapping the second product opens the detail screen with that product's extras, here its
        // sku and its price.
        bebidas.getChildAt(1).findViewById(R.id.view_fila_regalo).performClick();
        Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Ecommerce_producto_detalle.class.getName(), detail.getComponent().getClassName());
        assertEquals("JUG-02", detail.getStringExtra("sku"));
        assertEquals(25.5f, detail.getFloatExtra("precio", 0), 0);

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.view_fila_ecom_cat).performClick();
        assertEquals(2, tapped);
    }

    @Test
    public void aRecycledRowShowsOnlyItsNewCategorysProducts() throws Exception {
        RecyclerView list = shop("Bebidas", "Snacks");
        Recycler_ecommerce_categoria adapter = (Recycler_ecommerce_categoria) list.getAdapter();
        // A holder created outside the list is never rebound by layout, so only the test's own
        // binds touch it.
        Recycler_ecommerce_categoria.MyViewHolder row = adapter.onCreateViewHolder(list, 0);   // off screen: no redraws
        adapter.onBindViewHolder(row, 0);
        Host.until(() -> row.productList.getAdapter() != null && loaded(products(list, 0)) && loaded(products(list, 1)));
        // Binding to Bebidas again starts a second request, and the loop below waits for its
        // answer.
        adapter.onBindViewHolder(row, 0);
        // Spins in real time while the main looper is idle, so it stops as soon as the Bebidas
        // answer is queued there, or after 20 s.
        for (long end = System.currentTimeMillis() + 20000; shadowOf(Looper.getMainLooper()).isIdle()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);   // until the answer for Bebidas waits on the main thread
        }
        // Rebinds to Snacks before that queued answer runs. The one task run next is the late
        // Bebidas answer, which must leave the row empty.
        adapter.onBindViewHolder(row, 1);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull("neither the earlier products nor a late answer for Bebidas", row.productList.getAdapter());
        Host.until(() -> row.productList.getAdapter() != null);
        // In the end only the single Snacks product arrives.
        assertEquals(1, row.productList.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheProductOfItsExtras() throws Exception {
        Intent in = new Intent().setClassName("io.clau.panda", Ecommerce_producto_detalle.class.getName())
                .putExtra("sku", "CAF-01").putExtra("titulo", "Café americano").putExtra("descripcion", "Taza de 350 ml")
                .putExtra("categoria", "Bebidas").putExtra("imagen", "https://app.example/img/producto.png")
                .putExtra("precio", 12.99f).putExtra("stock", 40).putExtra("subcategoria", "Calientes");
        Ecommerce_producto_detalle detail = Robolectric.buildActivity(Ecommerce_producto_detalle.class, in).setup().get();
        View screen = detail.findViewById(android.R.id.content);
        assertEquals("Café americano", text(screen, R.id.detalle_titulo));
        assertEquals("Taza de 350 ml", text(screen, R.id.detalle_descripcion));
        // 12.99f converts straight to text, so it prints as "$12.99".
        assertEquals("$12.99", text(screen, R.id.detalle_precio));
        assertEquals("Stock: 40", text(screen, R.id.detalle_stock));
        assertEquals("CAF-01", text(screen, R.id.detalle_sku));
        assertEquals("Calientes", text(screen, R.id.detalle_subcategoria));
        Host.until(() -> ((ImageView) detail.findViewById(R.id.detalle_img)).getDrawable() != null);
    }

    @Test
    public void cartRowsShowTheirProductsAndReportTaps() {
        ArrayList<clase_ecom_prod> cart = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            clase_ecom_prod p = new clase_ecom_prod();
            p.setTitulo("Producto " + i);
            p.setDescripcion("Descripción " + i);
            // Prices of 1299 and 1300 cents, so row 1 shows 13.0 with one decimal.
            p.setPrecio(1299 + i);
            p.setImagen("https://app.example/img/producto.png");
            cart.add(p);
        }
        RecyclerView list = Host.lista(new Recycler_ecommerce_producto_cart(cart, (view, pos) -> tapped = pos));
        assertEquals("Producto 1", text(list.getChildAt(1), R.id.fila_lista_ecom_prod_titulo));
        assertEquals("$13.0", text(list.getChildAt(1), R.id.fila_lista_ecom_prod_precio));
        list.getChildAt(1).findViewById(R.id.view_fila_regalo).performClick();
        assertEquals(1, tapped);
    }
}
