package x7;

import java.lang.reflect.Method;

/**
 * The runtime's hidden-API exemption entry, looked up once by reflection: vmRuntime is the
 * dalvik.system.VMRuntime instance and setHiddenApiExemptions its setHiddenApiExemptions(String[]);
 * either is null where the lookup fails.
 */
public final class HiddenApiExemptions {
    public static Object vmRuntime;
    public static Method setHiddenApiExemptions;

    static {
        try {
            Class<?> vmRuntimeClass = Class.forName("dalvik.system.VMRuntime");
            vmRuntime = vmRuntimeClass.getDeclaredMethod("getRuntime").invoke(null);
            setHiddenApiExemptions = vmRuntimeClass.getDeclaredMethod("setHiddenApiExemptions", String[].class);
        } catch (Throwable throwable) {
            vmRuntime = null;
            setHiddenApiExemptions = null;
        }
    }

    private HiddenApiExemptions() {
    }
}
