/*
 * Creates each named Backend once and reuses it afterwards, with all lookups and creation done
 * while holding this registry's lock. On a first request the provider supplies a factory for the
 * name, and the backend is built from the config's application context, its two clocks and the
 * name.
 */
package backend;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

import app.clock.ConfigValue;
import app.support2.ContextFactory;

public final class BackendRegistry {
   public final HashMap backends;
   public final BackendFactoryProvider factory;
   public final ContextFactory config;

   public BackendRegistry(Context context, ContextFactory config) {
      BackendFactoryProvider provider = new BackendFactoryProvider(context);
      this.backends = new HashMap();
      this.factory = provider;
      this.config = config;
   }

   public final Backend getBackend(String name) {
      Backend backend;
      synchronized(this) {
         if (!this.backends.containsKey(name)) {
            CctBackendFactory backendFactory = this.factory.getFactory(name);
            // When no factory exists the method returns null and caches nothing, so a later call
            // for the same name asks the provider again.
            if (backendFactory == null) {
               return null;
            }

            ContextFactory config = this.config;
            Context applicationContext = (Context)config.applicationContext;
            ConfigValue wakeClock = (ConfigValue)config.wakeClock;
            ConfigValue sleepClock = (ConfigValue)config.sleepClock;
            Backend created = backendFactory.create(new BackendContext(applicationContext, wakeClock, sleepClock, name));
            this.backends.put(name, created);
            return created;
         }

         backend = (Backend)this.backends.get(name);
      }

      return backend;
   }
}
