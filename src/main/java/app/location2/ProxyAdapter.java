/*
 * Wraps one held object behind several callback interfaces, and each method casts holder to the
 * type it needs. The constructor sets both the holder and an integer tag, but only toString reads
 * the tag. A caller must therefore call only the methods that match the holder it supplied, or the
 * cast throws ClassCastException. Examples are a canceller forwarded by onResult, a queued-action
 * helper flushed by setCallback and a route set trimmed by removeRoute.
 */
package app.location2;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import api.ServiceApi;
import binder.ParcelCodecs;
import binder.RemoteProxy;
import checks.NullChecks;
import common.CancelToken;
import common.Checks;
import common.RemoteRequest;
import common.ServiceClient;
import deferred.DeferredHelper;
import deferred.DelegateOwner;
import deferred.PendingAction;
import deferred.ValueWrapper;
import deferred.ViewDelegate;
import errors.RemoteCallException;
import mapview.MapViewBridge;
import projection.ProjectionService;
import remote.RemoteCall;
import routing.ConnectionRoute;
import service.BoundClient;
import service.ServiceApis;
import service.ServiceProxy;
import tasks.CancelListener;
import tasks.ResultListener;
import tasks.ResultSource;
import timing.UnitTimer;

public final class ProxyAdapter implements RemoteCall, CancelListener, ResultListener {
   public final Object holder;
   /**
    * Set by the constructor. Tag 14 makes toString wrap the held string in angle brackets, so
    * holder "abc" prints as <abc>.
    */
   public int tag;

   @Override
   public final String toString() {
      switch (this.tag) {
         case 14:
            return "<" + ((String) this.holder) + ">";
         default:
            return super.toString();
      }
   }

   @Override
   public final void transactParcelable(ServiceApi.Client apiClient, Object taskSource) {
      try {
         Parcelable request = (RemoteRequest) this.holder;
         ServiceClient client = (BoundClient) apiClient;
         ResultSource resultSource = (ResultSource) taskSource;
         ServiceApi api = ServiceApis.API;
         RemoteProxy proxy = (ServiceProxy) client.getService();
         Parcel parcel = Parcel.obtain();
         parcel.writeInterfaceToken(proxy.descriptor);
         int codecMode = ParcelCodecs.mode;
         if (request == null) {
            parcel.writeInt(0);
         } else {
            parcel.writeInt(1);
            request.writeToParcel(parcel, 0);
         }
         try {
            proxy.remote.transact(1, parcel, null, 1);
         } finally {
            // Recycling in finally returns the parcel to the pool even when transact throws.
            parcel.recycle();
         }
         resultSource.setResult(null);
      } catch (Throwable thrown) {
         // Checked exceptions such as RemoteException escape unwrapped, even though the signature
         // declares none.
         throw rethrow(thrown);
      }
   }

   public final LatLng pointToLatLng(Point point) {
      try {
         return ((ProjectionService) this.holder).fromScreenLocation(new ValueWrapper<>(point));
      } catch (RemoteException e) {
         throw new RemoteCallException(e);
      }
   }

   public final void setCallback(MapViewBridge bridge) {
      // Sets the delegate before replaying the queued actions so that each action sees it, and
      // runs them in queue order. It then clears the queue and drops the saved state so that no
      // action runs twice.
      DeferredHelper helper = (DeferredHelper) this.holder;
      helper.delegate = bridge;
      for (PendingAction action : (LinkedList<PendingAction>) helper.pendingActions) {
         ViewDelegate currentDelegate = helper.delegate;
         action.execute();
      }
      helper.pendingActions.clear();
      helper.savedState = null;
   }

   public ProxyAdapter(int tag, Object holder) {
      this.tag = tag;
      this.holder = holder;
   }

   public ProxyAdapter(CancelListener listener) {
      this.tag = 11;
      this.holder = listener;
   }

   public ProxyAdapter(DelegateOwner owner) {
      this.tag = 8;
      Checks.checkNotNull(owner);
      this.holder = owner;
   }

   public ProxyAdapter(Field field) {
      this.tag = 12;
      // Calling getClass throws NullPointerException on a null field before anything is stored.
      field.getClass();
      this.holder = field;
   }

   public ProxyAdapter(ViewGroup viewGroup) {
      this.tag = 3;
      // Stores the group's overlay, not the group itself.
      this.holder = viewGroup.getOverlay();
   }

   public ProxyAdapter(TimeUnit timeUnit) {
      this.tag = 15;
      NullChecks.checkParameterIsNotNull(timeUnit, "timeUnit");
      this.holder = new UnitTimer(timeUnit);
   }

   /**
    * The tag picks the holder: 1 gives a HashMap, 2 an ArrayList, 15 a UnitTimer in minutes, 16 a
    * LinkedHashSet, and any other value an ArrayDeque.
    */
   public ProxyAdapter(int tag) {
      this.tag = tag;
      if (tag != 1) {
         if (tag != 2) {
            if (tag != 15) {
               if (tag != 16) {
                  this.holder = new ArrayDeque();
                  return;
               }
               this.holder = new LinkedHashSet();
               return;
            }
            // Same as ProxyAdapter(TimeUnit.MINUTES).
            NullChecks.checkParameterIsNotNull(TimeUnit.MINUTES, "timeUnit");
            this.holder = new UnitTimer(TimeUnit.MINUTES);
            return;
         }
         this.holder = new ArrayList();
         return;
      }
      this.holder = new HashMap();
   }

   @Override
   public final void onCanceled() {
      CancelToken cancelToken = (CancelToken) this.holder;
      try {
         // A RemoteException from cancel is dropped, so it never reaches the caller.
         cancelToken.cancel();
      } catch (RemoteException ignored) {
      }
   }

   @Override
   public final void onResult(Object value) {
      Void ignoredResult = (Void) value;
      ((CancelListener) this.holder).onCanceled();
   }

   /**
    * The holder must be a Set, such as the LinkedHashSet from tag 16. Removals are serialized on
    * this adapter's monitor.
    */
   public final synchronized void removeRoute(ConnectionRoute route) {
      NullChecks.checkParameterIsNotNull(route, "route");
      ((Set) this.holder).remove(route);
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Never returns. The declared return type lets callers write throw rethrow(...), so the
      // compiler sees that path end.
      throw (T) thrown;
   }
}
