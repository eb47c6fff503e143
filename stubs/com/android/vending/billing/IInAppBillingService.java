// Stand-in for Play's in-app billing service: billing is unavailable here, so it owns no
// purchases and answers every buy request BILLING_UNAVAILABLE, with no BUY_INTENT.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Locally answered billing interface: buy and consume calls report billing unavailable, and
 * purchase queries succeed with an empty list.
 */
public interface IInAppBillingService {
    int BILLING_RESPONSE_RESULT_OK = 0;
    int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub implements IInAppBillingService {

        /**
         * Ignores the binder, unlike AIDL's asInterface, which returns a proxy that calls the
         * service.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            return new IInAppBillingService() {
                public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) {
                    Bundle answer = new Bundle();
                    answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
                    return answer;
                }

                public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                    Bundle answer = new Bundle();
                    answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                    answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                    return answer;
                }

                public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                    return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                }
            };
        }
    }
}
