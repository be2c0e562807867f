package x7;

import java.lang.reflect.Method;

/**
 * The runtime's hidden-API exemption entry, looked up once by reflection: a is the
 * dalvik.system.VMRuntime instance and b its setHiddenApiExemptions(String[]); either is null
 * where the lookup fails.
 */
public final class a_2 {
    public static Object a;
    public static Method b;

    static {
        try {
            Class<?> vmRuntimeClass = Class.forName("dalvik.system.VMRuntime");
            a = vmRuntimeClass.getDeclaredMethod("getRuntime").invoke(null);
            b = vmRuntimeClass.getDeclaredMethod("setHiddenApiExemptions", String[].class);
        } catch (Throwable throwable) {
            a = null;
            b = null;
        }
    }

    private a_2() {
    }
}
