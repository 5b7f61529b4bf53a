/*
 * Tests Home's floating-translator switch while standing in for the system's service handling.
 * runServices drains the start and stop requests the app made, builds and runs each service, and
 * mirrors the running set into ActivityManager so the app's own running checks see it. Overlays
 * are found among the views added to the window manager: an ImageView is the bubble, and a Window
 * is the open widget. Each test runs runServices after any action that may start or stop a
 * service.
 */
package com.king.hindi.spanish.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.king.hindi.spanish.translator.customwindow.CustomWindowService;
import com.king.hindi.spanish.translator.customwindow.WidgetsWindow;
import com.rm.rmswitch.RMSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wei.mark.standout.ui.Window;

/** Home's floating-translator switch, the bubble (CustomWindowService) and the widget (WidgetsWindow). */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Running services keyed by class name in start order; a key is added on the first start and
     * removed when the service stops itself or is stopped.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    @Before
    public void grantOverlay() {
        // Overlay permission is granted by default; withoutPermissionSwitchAsksForIt turns it off
        // itself.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Hands started and stopped service Intents to the services, as Android does, keeping the running list. */
    private void runServices() throws Exception {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        // Loops until both queues are empty, because a service run here may start or stop others;
        // on each pass starts are taken before stops.
        for (Intent intent; ; ) {
            if ((intent = shadow.getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    // A new service is listed as running before create, so its onCreate already
                    // sees itself in ActivityManager; a repeat start reuses the controller and
                    // only delivers another command.
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent));
                    listRunning();
                    services.get(name).create();
                }
                // Every command is delivered with no flags and start id 1.
                ServiceController<? extends Service> service = services.get(name).withIntent(intent).startCommand(0, 1);
                // A service that called stopSelf during the command is destroyed at once.
                if (shadowOf(service.get()).isStoppedBySelf()) {
                    destroy(name);
                }
            } else if ((intent = shadow.getNextStoppedService()) != null) {
                destroy(intent.getComponent().getClassName());
            } else {
                return;
            }
        }
    }

    private void destroy(String name) {
        // The service is removed and the list refreshed before destroy, so it no longer shows as
        // running while onDestroy runs; an unknown name is ignored.
        ServiceController<? extends Service> service = services.remove(name);
        listRunning();
        if (service != null) {
            service.destroy();
        }
    }

    private void listRunning() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new android.content.ComponentName(app, name);
            running.add(info);
        }
        // Replaces ActivityManager's running list with the current keys, in start order.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /** The overlay view of the given type added through the WindowManager, or null. */
    private <T extends View> T overlay(Class<T> type) {
        // Returns the first added view of the type, or null when none is showing.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private HomeActivity switchOn() throws Exception {
        HomeActivity home = AppDriver.launchToHome();
        home.findViewById(R.id.home_switch_floating_service).performClick();
        runServices();
        return home;
    }

    private Window openWidget() throws Exception {
        // The bubble click toggles the widget, so a second call closes it and returns null.
        overlay(ImageView.class).performClick();
        runServices();
        return overlay(Window.class);
    }

    private static String translate(Window widget, String text) {
        TextView output = widget.findViewById(R.id.widget_txt_output);
        ((EditText) widget.findViewById(R.id.edittext_input)).setText(text);
        // The output shows "Translating…" while a request runs; the wait ends on any other text,
        // including an empty one.
        AppDriver.waitUntil("the widget's translation", () -> !output.getText().toString().equals("Translating…"));
        return output.getText().toString();
    }

    @Test
    public void switchOnShowsBubble() throws Exception {
        switchOn();
        assertTrue(services.containsKey(CustomWindowService.class.getName()));
        assertNotNull(overlay(ImageView.class));
        assertNull(overlay(Window.class));
    }

    @Test
    public void tappingBubbleTogglesWidget() throws Exception {
        switchOn();
        Window widget = openWidget();
        assertTrue(services.containsKey(WidgetsWindow.class.getName()));
        assertNotNull(widget.findViewById(R.id.edittext_input));
        assertNotNull(widget.findViewById(R.id.widget_txt_output));

        assertNull(openWidget());
        assertFalse(services.containsKey(WidgetsWindow.class.getName()));
        assertNotNull(overlay(ImageView.class));
    }

    @Test
    public void widgetTranslatesAsTypedOnButtonAndSwapped() throws Exception {
        switchOn();
        Window widget = openWidget();
        assertEquals("La casa es grande.", translate(widget, "The house is big."));

        TextView output = widget.findViewById(R.id.widget_txt_output);
        // The output is cleared first, so the wait can tell that the button produced the
        // translation again.
        output.setText("");
        widget.findViewById(R.id.translator_rel_translate).performClick();
        AppDriver.waitUntil("the button's translation", () -> output.getText().toString().equals("La casa es grande."));

        // After the swap no late translation of the cleared text may show up.
        widget.findViewById(R.id.translator_rel_select_translate).performClick();
        // A fixed three seconds of wall-clock time instead of a condition, because the check is
        // that nothing arrives in that time.
        long later = System.currentTimeMillis() + 3000;
        AppDriver.waitUntil("the swap", () -> System.currentTimeMillis() > later);
        assertEquals("Spanish", ((TextView) widget.findViewById(R.id.widget_lbl_from_lang)).getText().toString());
        assertEquals("", output.getText().toString());
        // After the swap the widget translates from Spanish to English.
        assertEquals("Have a dog", translate(widget, "Tengo un perro"));
    }

    @Test
    public void switchingOffClosesBubbleAndWidget() throws Exception {
        HomeActivity home = switchOn();
        openWidget();
        // The second click switches off; once runServices delivers the stops, no service and no
        // overlay may remain.
        home.findViewById(R.id.home_switch_floating_service).performClick();
        runServices();
        assertTrue(services.isEmpty());
        assertNull(overlay(ImageView.class));
        assertNull(overlay(Window.class));
    }

    @Test
    public void withoutPermissionSwitchAsksForIt() throws Exception {
        // Without overlay permission the switch stays unchecked, no service starts, and exactly
        // one dialog asks for the permission.
        ShadowSettings.setCanDrawOverlays(false);
        HomeActivity home = AppDriver.launchToHome();
        RMSwitch floating = home.findViewById(R.id.home_switch_floating_service);
        floating.performClick();
        runServices();
        assertTrue(services.isEmpty());
        assertFalse(floating.isChecked());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(dialog.isShowing());

        floating.performClick();
        // The yes button sends the user to the overlay-permission settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void playStoreUserGetsRewardDialogThenWindow() throws Exception {
        // With this FastSave flag set, switching on shows an ad dialog and starts no service; only
        // its yes button brings up the bubble.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        switchOn();
        assertTrue(services.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Watch AD", ((TextView) dialog.findViewById(R.id.dialog_conform_btn_yes)).getText().toString());
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        runServices();
        assertNotNull(overlay(ImageView.class));
    }

    @Test
    public void widgetWorksWhileHomeIsAwayAndClearsWithInput() throws Exception {
        HomeActivity home = switchOn();
        Window widget = openWidget();
        // The user leaves the app: Home stops, the widget stays over the other app.
        AppDriver.controller(home).pause().stop();
        assertEquals("La casa es grande.", translate(widget, "The house is big."));
        assertEquals("", translate(widget, ""));
    }
}
