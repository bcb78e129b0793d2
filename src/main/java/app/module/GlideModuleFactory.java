/*
 * Maps a type code to a ResourceLoader variant for a loader registry, and separately creates a
 * GlideModule by reflection from a class name. The factory keeps the context and type it was built
 * with, and create ignores the registry passed to it. instantiateModule and throwModuleError
 * together turn each caught reflection failure into an unchecked exception.
 */
package app.module;

import android.content.Context;

import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.InvocationTargetException;

import app.loader.DeviceInfo;
import app.loader.LoaderFactory;
import app.loader.LoaderRegistry;
import app.loader.ResourceLoader;

public final class GlideModuleFactory implements LoaderFactory {
    public final int type;
    public final Context context;

    public GlideModuleFactory(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final DeviceInfo create(LoaderRegistry registry) {
        // Type 1 gives variant 0 and type 2 gives variant 1. Every other type, including 0 and
        // negative values, gives variant 2.
        switch (this.type) {
            case 1:
                return new ResourceLoader(this.context, 0);
            case 2:
                return new ResourceLoader(this.context, 1);
            default:
                return new ResourceLoader(this.context, 2);
        }
    }

    /**
     * Loads the named class and calls its no-argument constructor. A class that is missing throws
     * IllegalArgumentException; one that cannot be made or is no GlideModule throws
     * RuntimeException.
     */
    public static GlideModule instantiateModule(String glideModuleClass) {
        Class<?> glideModuleClazz;
        try {
            glideModuleClazz = Class.forName(glideModuleClass);
        } catch (ClassNotFoundException exception) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", exception);
        }
        // The variable must be initialized because the compiler cannot see that throwModuleError
        // never returns. A null instance would also fail the instanceof check below.
        Object instance = null;
        try {
            instance = glideModuleClazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throwModuleError(glideModuleClazz, e);
        } catch (IllegalAccessException e2) {
            throwModuleError(glideModuleClazz, e2);
        } catch (NoSuchMethodException e3) {
            throwModuleError(glideModuleClazz, e3);
        } catch (InvocationTargetException e4) {
            throwModuleError(glideModuleClazz, e4);
        }
        if (!(instance instanceof GlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + instance);
        }
        return (GlideModule) instance;
    }

    /**
     * Always throws, wrapping the cause together with the class name. It is declared void, so its
     * callers continue as though it could return.
     */
    public static void throwModuleError(Class<?> glideModuleClazz, ReflectiveOperationException exception) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + glideModuleClazz, exception);
    }
}
