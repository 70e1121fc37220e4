/*
 * The host's part of a run, for the start example and the tests: starts the host stand-in with
 * its services and the merchant's data, registers what MetaInfo declares, starts the bundle's app
 * and brings each screen that the app or a screen starts to resumed, under Robolectric; the host's
 * store picker (StorePicker) answers the screen that asks it.
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.m.appcenter.extservice.AppCenterExtService;
import com.alipay.m.h5.api.MerchantH5Service;
import com.alipay.m.settings.extservice.SystemSettingsService;
import com.alipay.m.store.service.ShopExtService;
import com.alipay.m.store.ui.StorePicker;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.lorrezo.android.bizcommon.basedatamng.service.GlobalCommonDataService;
import com.lorrezo.android.bizcommon.floatlayer.service.FloatLayerService;
import com.lorrezo.m.storenews.MetaInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    public static final String APP_ID = "30000029";

    public final Application application = RuntimeEnvironment.getApplication();
    public final MicroApplicationContext context;
    public final FeedServer server;
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Intents for screens outside the bundle (the host's own pickers), in the order asked; the store picker answers. */
    public final List<Intent> outside = new ArrayList<>();

    public Host(String dataFile) {
        MerchantData data = MerchantData.load(dataFile);
        MerchantData.setCurrent(data);
        LauncherApplicationAgent.init(application);
        context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        server = new FeedServer(data);
        Object[] services = {new RpcService(server), new ShopExtService(), new GlobalCommonDataService(),
                new AppCenterExtService(), new MerchantH5Service(), new FloatLayerService(),
                new AdvertisementService(), new SystemSettingsService(), new MultimediaImageService(),
                new PhotoService()};
        for (Object service : services) {
            context.registerService(service.getClass().getName(), service);
        }
        context.registerMetaInfo(new MetaInfo());
        // The host's own home screen, from which the bundle's screens are started.
        screens.add(Robolectric.buildActivity(Activity.class).setup());
    }

    public Host() {
        this(MerchantData.DEFAULT_FILE);
    }

    /** Starts the bundle's app with the given bundle and returns the screen it opened, if any. */
    public Activity startApp(Bundle bundle) {
        context.startApp("20000001", APP_ID, bundle);
        return follow();
    }

    /** Builds every activity started since the last call; returns the top one. */
    public Activity follow() {
        ShadowLooper.idleMainLooper();
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
            ActivityController<? extends Activity> top = topController();
            if (intent.getComponent() == null) {
                outside.add(intent);
                if (StorePicker.ACTION.equals(intent.getAction())) {
                    // The picker's screen covers the caller, which gets the answer on coming back.
                    Instrumentation.ActivityResult answer = StorePicker.answer(intent);
                    top.pause();
                    shadowOf(top.get()).receiveResult(intent, answer.getResultCode(), answer.getResultData());
                    top.resume();
                }
                continue;
            }
            String name = intent.getComponent().getClassName();
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    && top.get().getClass().getName().equals(name)) {
                top.pause().newIntent(intent).resume();
            } else {
                top.pause();
                screens.add(Robolectric.buildActivity(load(name), intent).setup());
            }
            ShadowLooper.idleMainLooper();
        }
        return top();
    }

    public Activity top() {
        return topController().get();
    }

    private ActivityController<? extends Activity> topController() {
        for (int i = screens.size() - 1; i > 0; i--) {
            if (!screens.get(i).get().isFinishing()) {
                return screens.get(i);
            }
        }
        return screens.get(0);
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Runs the main looper until the condition holds (work on other threads included). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> load(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
