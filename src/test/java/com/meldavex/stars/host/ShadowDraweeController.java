package com.meldavex.stars.host;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeHierarchy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for Fresco's native image pipeline, which does not load on the JVM: once a drawee
 * controller is given its view's hierarchy, its image counts as set, as a plain animation that
 * runs until it is stopped, and the controller's listener is told so, as Fresco would tell it.
 * No image is decoded, so the listener gets no image info.
 */
@Implements(AbstractDraweeController.class)
public class ShadowDraweeController {
    @RealObject
    private AbstractDraweeController<?, ?> realController;

    @Implementation
    public void setHierarchy(DraweeHierarchy hierarchy) {
        Shadow.directlyOn(realController, AbstractDraweeController.class, "setHierarchy",
                ClassParameter.from(DraweeHierarchy.class, hierarchy));
        if (hierarchy != null) {
            ControllerListener<Object> listener = ReflectionHelpers.callInstanceMethod(realController, "getControllerListener");
            listener.onFinalImageSet(realController.getId(), null, new PlainAnimation());
        }
    }

    static final class PlainAnimation implements Animatable {
        private boolean running;

        @Override
        public void start() {
            running = true;
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public boolean isRunning() {
            return running;
        }
    }
}
