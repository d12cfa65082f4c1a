// Stand-in for the PayUmoney SDK's PaymentResponse (com.payumoney.core.entity.PaymentResponse), written from ResultCallback.
package com.payumoney.core.entity;

public final class PaymentResponse {
}
