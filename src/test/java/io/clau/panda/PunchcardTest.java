/*
 * Drives the Punchcard activity through the Intent it is opened with: a gift id, a card title, a
 * JSON array of rewards and a position that picks one of them. Every test starts the stub server,
 * resets Picasso and signs a user in through the firebase.user system property. The redeem tests
 * then rely on the server's answer, a signed-out user or a stopped server to reach the dialog, no
 * result at all, or the no-internet toast.
 */
package io.clau.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PunchcardTest {
    static final String LLENA = "https://rewards.example/img/llena.png";
    static final String VACIA = "https://rewards.example/img/vacia.png";

    @Before
    public void setUp() throws Exception {
        Host.server(true);
        Host.picasso();
        // The user the redeem request is made for; clearing the property is how a test signs out.
        System.setProperty("firebase.user", "ana");
    }

    @After
    public void signOut() {
        System.clearProperty("firebase.user");
    }

    /**
     * Builds one reward object; for example, reward("Café", 5, 3) gives rPunchMax 5 and
     * rPunchAcumulado 3, with the two fixed image URLs. The title goes in unescaped, so it must
     * not contain quotes.
     */
    static String reward(String titulo, int max, int acumulado) {
        return "{\"rTitulo\":\"" + titulo + "\",\"rPunchMax\":" + max + ",\"rPunchAcumulado\":" + acumulado
                + ",\"rImgPunchLlena\":\"" + LLENA + "\",\"rImgPunchVacia\":\"" + VACIA + "\"}";
    }

    /**
     * setClassName lets Robolectric resolve the activity from the manifest, and setup() carries it
     * through create, start and resume before returning.
     */
    static Punchcard open(String regaloId, int posicion, String... rewards) {
        Intent in = new Intent(Intent.ACTION_VIEW).putExtra("regalo_id", regaloId).putExtra("regalo_titulo", "Mi tarjeta")
                .putExtra("json_in", "[" + String.join(",", rewards) + "]").putExtra("json_posicion", posicion);
        return Robolectric.buildActivity(Punchcard.class, in.setClassName("io.clau.panda", Punchcard.class.getName()))
                .setup().get();
    }

    @Test
    public void cardShowsItsPunchesAndToastsATappedCell() throws Exception {
        Punchcard card = open("7", 0, reward("Café", 5, 3));
        RecyclerView grid = card.findViewById(R.id.punch_lista);
        assertEquals("Mi tarjeta", ((TextView) card.findViewById(R.id.punch_tv_titulo)).getText().toString());
        assertEquals(5, grid.getAdapter().getItemCount());
        // With a maximum of 5 and 3 collected, cells 0 to 2 get the full image and cells 3 and 4
        // the empty one.
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 3 ? LLENA : VACIA, card.punches.get(i).getPunch_imagen());
        }
        Host.until(() -> {
            for (int i = 0; i < 5; i++) {
                if (((ImageView) grid.findViewHolderForAdapterPosition(i).itemView).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        // Three of five is not a full card, so the redeem button stays hidden.
        assertEquals(View.GONE, card.findViewById(R.id.mp_punch_btn_canjear).getVisibility());

        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The toast shows the position of the tapped cell.
        assertEquals("3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redeemShowsOnlyOnAFullCardAndPositionPicksTheReward() {
        // Position 1 picks the second reward, so the grid has its 4 cells and, since the card is
        // full, shows redeem.
        Punchcard card = open("7", 1, reward("Café", 5, 3), reward("Postre", 4, 4));
        assertEquals(4, ((RecyclerView) card.findViewById(R.id.punch_lista)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, card.findViewById(R.id.mp_punch_btn_canjear).getVisibility());

        // Six collected on a five-cell card still counts as full, yet only five cells exist, and
        // the last one is full.
        card = open("7", 0, reward("Café", 5, 6));
        assertEquals(View.VISIBLE, card.findViewById(R.id.mp_punch_btn_canjear).getVisibility());
        assertEquals(LLENA, card.punches.get(4).getPunch_imagen());
    }

    @Test
    public void backFinishesAndHomeOpensPrincipalAsANewTask() {
        Punchcard card = open("7", 0, reward("Café", 5, 3));
        card.findViewById(R.id.punch_btn_home).performClick();
        Intent home = shadowOf(card).getNextStartedActivity();
        assertEquals(Principal.class.getName(), home.getComponent().getClassName());
        // Both flags must be set exactly, so Principal replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        card.findViewById(R.id.punch_btn_back).performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void redeemShowsTheServersCode() throws Exception {
        Punchcard card = open("7", 0, reward("Café gratis", 5, 5));
        card.findViewById(R.id.mp_punch_btn_canjear).performClick();
        Host.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Café gratis", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The code is expected as the dialog_pre_codigo text, a space, and then eight uppercase
        // hex digits from the server.
        assertTrue(message, message.matches(card.getString(R.string.dialog_pre_codigo) + " [0-9A-F]{8}"));
    }

    @Test
    public void unknownGiftOrNoSignedInUserShowsNoDialog() throws Exception {
        // The server does not know gift 99, so the test waits for pending to drop rather than for
        // a dialog.
        Punchcard card = open("99", 0, reward("Café", 5, 5));
        card.findViewById(R.id.mp_punch_btn_canjear).performClick();
        Punchcard unknown = card;
        Host.until(() -> !unknown.pending);

        System.clearProperty("firebase.user");
        card = open("7", 0, reward("Café", 5, 5));
        card.findViewById(R.id.mp_punch_btn_canjear).performClick();
        Punchcard signedOut = card;
        Host.until(() -> !signedOut.pending);
        // Checked once, after both cases: neither one produced a dialog or a toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownToastsNoInternet() throws Exception {
        // Stops the stub server so the redeem request fails; the next test's setUp starts it
        // again.
        Host.server(false);
        Punchcard card = open("7", 0, reward("Café", 5, 5));
        card.findViewById(R.id.mp_punch_btn_canjear).performClick();
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(card.getString(R.string.no_hay_internet), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
