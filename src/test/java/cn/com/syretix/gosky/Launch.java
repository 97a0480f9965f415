/*
 * A single Robolectric test that boots the app and dumps its UI. start finds the launcher activity
 * through the package manager, drives it through the full lifecycle and drains the main looper.
 * show then prints the view tree and renders the window, plus any showing dialog, to a PNG. If the
 * tap property names a view id, tap clicks that view or its list row, and the screen is shown
 * again.
 */
package cn.com.syretix.gosky;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app under Robolectric as a phone would: the application from the manifest, then the
 * manifest's launcher activity. Prints the views on screen and writes target/screen.png.
 * -Dtap=view_id_name taps that view (a row of a list: its row), then prints the screen again.
 * Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false [-Dtap=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Querying MAIN/LAUNCHER within this package finds the activity that the manifest marks,
        // rather than one named in code.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first match; with no launcher activity in the manifest, get(0) throws and the
        // test fails.
        String name = found.get(0).activityInfo.name;
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("launcher activity: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // setup() runs create, start, resume and visible, so the decor view is attached and laid
        // out before show draws it. The explicit component makes the intent name that activity.
        Activity activity = Robolectric.buildActivity(type, main.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
        // Runs work the activity posted for now while starting, before anything is printed.
        ShadowLooper.idleMainLooper();
        show(activity);
        String tap = System.getProperty("tap");
        if (tap != null && !tap.isEmpty()) {
            int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog sits above the activity, so its views are searched first; the
            // activity is searched only when the dialog lacks the id.
            View view = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null
                    ? dialog.findViewById(id) : activity.findViewById(id);
            System.out.println("tap: " + tap);
            tap(view);
            ShadowLooper.idleMainLooper();
            // Robolectric records an intent for a started activity instead of launching it, so the
            // tap's navigation is reported from that record.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("started: " + next.getComponent());
            }
            show(activity);
        }
    }

    /**
     * Walks up from the view to the child directly under an AdapterView. Inside a list, the row's
     * item click is fired with its position and id, as a touch on that row would. Outside any
     * list, the view's own click runs.
     */
    private static void tap(View view) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Draws the decor view at its laid-out size; a zero width or height would make
        // createBitmap throw, which is why setup must have laid it out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // The dialog's window is centred over the activity. For example, a 600x400 dialog on a
            // 1080x1920 root is offset by 240, 760.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window drawn to " + png.getAbsolutePath());
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on top:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // Resource entry names make ids readable; an id with no resource behind it falls back to
        // its number.
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
        }
        // Any visibility other than VISIBLE or GONE is reported as invisible.
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + " " + visibility + text);
        // Children of hidden or gone groups are not printed, so the tree lists only what can be on
        // screen.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
