/*
 * Checks the points-store and history lists row by row on a real RecyclerView, including what a
 * reused row shows and which position a tap reports. The store test needs the stub server and a
 * fresh Picasso because its rows load images over the network. The history test loads no images.
 */
package io.clau.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import DorvoRo.RecAdapter_historial;
import DorvoRo.RecAdapter_tienda_puntos;
import MisClases.clase_historial;
import MisClases.clase_regalo;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Set by the click lambdas; it stays -1 until a row is tapped, and JUnit makes a new instance
     * per test.
     */
    int tapped = -1;

    @Test
    public void storeFillsActiveGiftsWithTheirCostInPoints() throws Exception {
        Host.server(true);
        Host.picasso();
        ArrayList<clase_regalo> gifts = new ArrayList<>();
        // Statuses 1 to 3, with costs of 25000, 50000 and 75000 points.
        for (int status = 1; status <= 3; status++) {
            clase_regalo gift = new clase_regalo();
            gift.setRegalo_status(status);
            gift.setRegalo_titulo("Regalo " + status);
            gift.setRegalo_descripcion("Descripción " + status);
            gift.setRegalo_costo_puntos(25000 * status);
            gift.setRegalo_img_url("https://rewards.example/img/llena.png");
            gifts.add(gift);
        }
        RecyclerView list = Host.lista(new RecAdapter_tienda_puntos(gifts, (view, pos) -> tapped = pos));
        assertEquals(3, list.getChildCount());
        assertEquals("Regalo 1", ShopTest.text(list.getChildAt(0), R.id.fila_lista_regalo_titulo));
        assertEquals("Descripción 1", ShopTest.text(list.getChildAt(0), R.id.fila_lista_regalo_desc));
        // A cost of 25000 points is expected to appear as 250.
        assertEquals("250", ShopTest.text(list.getChildAt(0), R.id.fila_lista_regalo_costo));
        // The row of the status 3 gift is expected to be blank.
        assertEquals("", ShopTest.text(list.getChildAt(2), R.id.fila_lista_regalo_titulo));
        assertEquals("", ShopTest.text(list.getChildAt(2), R.id.fila_lista_regalo_costo));
        ImageView image = list.getChildAt(0).findViewById(R.id.fila_lista_regalo_img);
        Host.until(() -> image.getDrawable() != null);
        // Rebinding row 0's holder to position 2 mimics recycling: the title, the cost and the
        // already loaded image must all be cleared, not left over from gift 1.
        RecAdapter_tienda_puntos.MyViewHolder recycled =
                (RecAdapter_tienda_puntos.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        ((RecAdapter_tienda_puntos) list.getAdapter()).onBindViewHolder(recycled, 2);
        assertEquals("", recycled.titleView.getText().toString());
        assertEquals("", recycled.costView.getText().toString());
        assertNull(image.getDrawable());

        // The lambda takes (view, position), so tapped becomes the index of the row.
        list.getChildAt(1).findViewById(R.id.view_fila_regalo).performClick();
        assertEquals(1, tapped);
    }

    @Test
    public void historyShowsItsEntries() {
        ArrayList<clase_historial> entries = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            clase_historial entry = new clase_historial();
            entry.setTitulo("Compra " + i);
            entry.setDescripcion("Café " + i);
            entry.setFecha("2026-12-1" + i);
            entries.add(entry);
        }
        RecyclerView list = Host.lista(new RecAdapter_historial(entries, (view, pos) -> tapped = pos));
        assertEquals("Compra 1", ShopTest.text(list.getChildAt(1), R.id.fila_lista_historial_titulo));
        assertEquals("Café 1", ShopTest.text(list.getChildAt(1), R.id.fila_lista_historial_desc));
        assertEquals("2026-12-11", ShopTest.text(list.getChildAt(1), R.id.fila_lista_historial_fecha));

        // The history row is tapped through a view with the same id as the store row's.
        list.getChildAt(1).findViewById(R.id.view_fila_regalo).performClick();
        assertEquals(1, tapped);
    }
}
