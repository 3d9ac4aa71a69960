/*
 * Turns the -Dcalls property into reflective static calls, made one after another against a single
 * opened activity. When the class in the first call extends UnityPlayerActivity, that class is
 * opened; otherwise the plain UnityPlayerActivity is. For each call, find() picks a public static
 * method by name and argument count, and convert() types each word by its parameter. Started
 * Intents and replies are drained after every call, so output is grouped under the call that
 * caused it.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: plays the Unity game's part. Opens the game's activity under Robolectric, makes each
 * call given in -Dcalls ("Class.method arg ...", separated by ";") as Unity's CallStatic does, and
 * prints what each returned, every activity it started and every UnitySendMessage that came back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() throws Exception {
        // An unset property gives one empty entry, and owner() then throws because there is no dot
        // to split at.
        String[] calls = System.getProperty("calls", "").trim().split("\\s*;\\s*");
        Class<?> first = owner(calls[0].split("\\s+")[0]);
        Class<? extends UnityPlayerActivity> gameClass = UnityPlayerActivity.class;
        if (UnityPlayerActivity.class.isAssignableFrom(first)) {
            gameClass = first.asSubclass(UnityPlayerActivity.class);
        }
        Activity game = UnityHost.open(gameClass);
        System.out.println("game activity: " + game.getClass().getName());
        for (String call : calls) {
            String[] words = call.split("\\s+");
            // Overloads are told apart only by argument count, so the first public static method
            // with that name and count is used.
            Method entry = find(owner(words[0]), words[0].substring(words[0].lastIndexOf('.') + 1), words.length - 1);
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                // For example, "com.GalroLor.MainActivity.Pay 600" finds Pay with one int
                // parameter and passes Integer 600.
                args[i] = convert(entry.getParameterTypes()[i], words[i + 1]);
            }
            ShadowLog.clear();
            Object result = UnityHost.call(() -> entry.invoke(null, args));
            UnityHost.awaitMessages();
            System.out.println(call + (entry.getReturnType() == void.class ? "" : " returned " + result));
            // Empties the started-activity queue so each Intent is printed once, under the call
            // that started it.
            for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
                System.out.println("  started " + started);
            }
            for (String message : UnityHost.messages()) {
                System.out.println("  UnitySendMessage " + message);
            }
        }
    }

    private static Class<?> owner(String entry) throws ClassNotFoundException {
        // The class is everything before the last dot: "com.fg.imgpicker.MainActivity.TakePhoto"
        // gives com.fg.imgpicker.MainActivity.
        return Class.forName(entry.substring(0, entry.lastIndexOf('.')));
    }

    private static Method find(Class<?> owner, String name, int count) throws NoSuchMethodException {
        // getMethods lists only public methods, inherited ones included, so private entry points
        // are never found.
        for (Method method : owner.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count
                    && Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        throw new NoSuchMethodException(owner.getName() + "." + name + " with " + count + " arguments");
    }

    private static Object convert(Class<?> type, String word) {
        if (type == int.class) {
            // A bad number throws NumberFormatException; parseBoolean gives true only for "true",
            // ignoring case. Any other parameter type gets the raw word, which fits String.
            return Integer.parseInt(word);
        } else if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        }
        return word;
    }
}
