/*
 * Forwards each call made on a proxy to target. It looks up, through target's class loader, the
 * type named like the method's declaring type, then calls the method of the same name and
 * parameter types on target.
 */
package proxyutil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvocationHandler implements InvocationHandler
{
    public final Object target;

    public ReflectiveInvocationHandler(Object target)
    {
        this.target = target;
    }

    @Override
    public final Object invoke(Object proxy, Method proxyMethod, Object[] args) throws Throwable {
        // Loading through target's class loader finds the type as target sees it, which may differ
        // from the proxy's copy.
        ClassLoader targetClassLoader = target.getClass().getClassLoader();
        Object returnValue;
        try {
            String methodName = proxyMethod.getName();
            String fullyQualifiedName = proxyMethod.getDeclaringClass()
                    .getName();
            Class<?> target = Class.forName(fullyQualifiedName, true,
                    targetClassLoader);
            Class[] parameterTypes = proxyMethod.getParameterTypes();
            // getDeclaredMethod only sees methods declared on that exact type, so an inherited
            // method fails and ends in the RuntimeException below.
            Method publicTargetMethod = target.getDeclaredMethod(methodName,
                    parameterTypes);
            returnValue = publicTargetMethod.invoke(this.target, args);
        } catch (InvocationTargetException e) {
            // The target's own exception is rethrown unwrapped, so callers see it as if they had
            // called target directly.
            throw e.getTargetException();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Reflection failed for method " + proxyMethod, e);
        }
        return returnValue;
    }
}
