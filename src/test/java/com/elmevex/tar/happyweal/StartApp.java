package com.elmevex.tar.happyweal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevex.tar.happyweal.CustomerTarBar.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The README's start: the backend stand-in, then the app as Android starts it, in Robolectric: its
 * Application, the launcher (Splash) and the screen it leads to (Login, or the tabs when the system
 * property happyweal.user names a stored user's uid). Prints what each screen shows and saves a PNG
 * of it in target/screens (Robolectric's native graphics). Not one of the tests (surefire runs it
 * only when named: -Dtest=StartApp).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartApp.AssetRegionDecoder.class)
public class StartApp extends BackendTest {
    /**
     * The region decoder as a device's: it decodes an asset from its start, wherever its stream stands
     * (Robolectric's native one reads the stream Splash has already read through, and gives null).
     */
    @Implements(BitmapRegionDecoder.class)
    public static class AssetRegionDecoder {
        private Bitmap image;

        @Implementation
        protected static BitmapRegionDecoder newInstance(InputStream is, boolean isShareable) throws IOException {
            is.reset();
            BitmapRegionDecoder decoder = ReflectionHelpers.callConstructor(BitmapRegionDecoder.class,
                    ReflectionHelpers.ClassParameter.from(long.class, 0L));
            ((AssetRegionDecoder) Shadow.extract(decoder)).image = BitmapFactory.decodeStream(is);
            return decoder;
        }

        @Implementation
        protected Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
            return Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
        }
    }

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + System.getProperty("happyweal.backend"));
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        String uid = System.getProperty("happyweal.user");
        if (uid != null) loginAs(uid);
        show(Robolectric.buildActivity(Splash.class).setup().get());
        Intent next = nextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        long until = System.currentTimeMillis() + 2000; // the screen's first replies
        await(() -> System.currentTimeMillis() > until);
        show(activity);
    }

    private static void show(Activity activity) throws Exception {
        String screen = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + screen);
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
