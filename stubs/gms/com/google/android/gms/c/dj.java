// Stand-in for a class of Google's Tag Manager (an analytics service that no registry serves
// under these names): only the members that p and q call, doing the plain work their names ask.
package com.google.android.gms.c;

/** The process-wide dispatcher. No server is reached here, so there is nothing to send. */
class dj implements di {
   private static final dj instance = new dj();

   static dj c() {
      return instance;
   }

   @Override
   public void a() {
   }
}
