/*
 * Test helpers that keep one stub server process in a static field, reset Picasso between tests
 * and drive Robolectric's main looper until a condition holds. Tests call server(true) and
 * picasso() in their setup before any image or network load. server(false) stops the process, and
 * the next server(true) starts a fresh one. lista mounts an adapter on a real activity, so rows
 * are laid out before assertions run.
 */
package io.clau.panda;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** The host's part under Robolectric: the stub server, Picasso's provider, waiting for answers. */
final class Host {
    /**
     * The running stub server, or null when none is up; only server() changes it, under the class
     * lock.
     */
    private static Process server;

    /**
     * Creates Picasso's provider, as Android does from the manifest, and drops the Picasso of an
     * earlier test, whose threads Robolectric ended, as a new process would.
     */
    static void picasso() throws ReflectiveOperationException {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // The field is static, hence the null target; Picasso.get() then builds a new instance
        // instead of reusing one whose threads are gone.
        singleton.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class, "io.clau.panda.com.squareup.picasso");
    }

    /** Starts the stub server (stubs/server) in its own JVM, or stops it. */
    static synchronized void server(boolean up) throws Exception {
        if (!up) {
            if (server != null) {
                server.destroy();
                // Waiting for the exit frees the port before a later start, or before a test that
                // expects the server to be down.
                server.waitFor();
                server = null;
            }
            return;
        }
        if (server == null) {
            // The stub is launched straight from its source file, with the keystore path and its
            // password as arguments; output and errors share one log file.
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/StubServer.java", "target/stub.p12", "changeit")
                    .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
            // The hook captures this process rather than the field, which server(false) may later
            // clear.
            final Process started = server;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        }
        // This loop runs on every up call, not only after a start: each caller waits until port
        // 443 accepts a connection, trying every 100 ms for up to 30 s.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            try (Socket s = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException notYet) {
                // still starting
            }
        }
        fail("stub server did not start");
    }

    /** Runs the main looper, advancing its clock, until done holds (20 s at most). */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Each round advances the looper's clock by 100 ms so posted and delayed tasks run,
            // while the 20 ms real sleep lets background threads deliver their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    /** A screen whose only view is a vertical RecyclerView with this adapter. */
    static RecyclerView lista(RecyclerView.Adapter<?> adapter) {
        Principal screen = Robolectric.buildActivity(Principal.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Runs the pending layout pass so rows exist when the caller counts children.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
