/*
 * Keeps one process-wide p, built on first request from the application context, and passes string
 * events on to every listener registered with it. The constructor registers a q on the given i,
 * and that q forwards each "event" value back through the static bridge to the private loop over
 * the listener map. Listeners are added with a(ev) and removed with b(ev). The map serves only as
 * a concurrent set of listeners.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.os.Build;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class p {
   /**
    * Shared instance, created lazily under the class lock in a(Context).
    */
   private static p g;
   private final Context b;
   private final di d;
   private final t a;
   private final ConcurrentMap e;
   private final i c;
   private final fg f;

   p(Context context, t factory, i registry, di refresher) {
      if(context == null) {
         throw new NullPointerException("context cannot be null");
      }
      // The application context is stored so the static instance never holds a short-lived context
      // such as an activity.
      this.b = context.getApplicationContext();
      this.d = refresher;
      this.a = factory;
      this.e = new ConcurrentHashMap();
      this.c = registry;
      this.c.a(new q(this));
      this.c.a(new du(this.b));
      this.f = new fg();
      // Runs last, after every field is assigned, because the callback object receives this
      // instance.
      c();
   }

   public static p a(Context context) {
      synchronized(p.class) {
         if(g == null) {
            // The context is checked only on the first call; later calls return the existing
            // instance even when given null.
            if(context == null) {
               bg.a("TagManager.getInstance requires non-null context.");
               throw new NullPointerException();
            }
            r factory = new r();
            fl store = new fl(context);
            g = new p(context, factory, new i(store), dj.c());
         }
         return g;
      }
   }

   // Lets q forward events to the private listener loop.
   static void access$1700(p owner, String event) {
      owner.a(event);
   }

   private void a(String event) {
      // The keys of a ConcurrentHashMap are weakly consistent, so listeners added or removed
      // during dispatch cause no ConcurrentModificationException.
      for(ev listener : (Set<ev>) this.e.keySet()) {
         listener.a(event);
      }
   }

   // Memory callbacks are only available from API 14 on.
   private void c() {
      if(Build.VERSION.SDK_INT >= 14) {
         this.b.registerComponentCallbacks(new s(this));
      }
   }

   public i a() {
      return this.c;
   }

   public com.google.android.gms.common.api.o a(String id, int resId, String value) {
      ey result = this.a.a(this.b, this, null, id, resId, this.f);
      result.a(value);
      return result;
   }

   void a(ev listener) {
      // The value is a placeholder, and putting the same listener twice still leaves one entry.
      this.e.put(listener, true);
   }

   public void b() {
      this.d.a();
   }

   boolean b(ev listener) {
      // Returns true only if the listener was registered.
      return this.e.remove(listener) != null;
   }
}
