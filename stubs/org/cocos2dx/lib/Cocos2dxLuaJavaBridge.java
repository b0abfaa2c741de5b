// Stand-in for the Cocos2d-x Lua bridge (no Lua engine here): prints each call that would reach
// Lua and keeps it for tests.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    private static final List<String[]> sCalls = new ArrayList<>();

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        System.out.println("lua <- " + luaFunctionName + " " + value);
        synchronized (sCalls) {
            sCalls.add(new String[] {luaFunctionName, value});
        }
        return 0;
    }

    /** Test hook: the calls so far, oldest first, each {function name, value}. */
    public static List<String[]> calls() {
        synchronized (sCalls) {
            return new ArrayList<>(sCalls);
        }
    }

    public static void clear() {
        synchronized (sCalls) {
            sCalls.clear();
        }
    }
}
