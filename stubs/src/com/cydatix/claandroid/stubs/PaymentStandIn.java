package com.cydatix.claandroid.stubs;

/**
 * STAND-IN for the payment gateway that a wallet recharge goes through. It is not the real
 * gateway: it takes no money and answers "unpaid", so StoreServer records the recharge as
 * "Failed" and adds nothing. Only tests may set {@link #paid} to true (StoreServer.reset()
 * sets it back to false).
 */
public final class PaymentStandIn {

    /** What the gateway answers for the next recharges. */
    public static volatile boolean paid = false;

    private PaymentStandIn() {
    }
}
