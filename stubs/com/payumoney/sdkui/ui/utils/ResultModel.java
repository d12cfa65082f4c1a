// Stand-in for the PayUmoney SDK's ResultModel (com.payumoney.sdkui.ui.utils.ResultModel), written from PaymentView.
package com.payumoney.sdkui.ui.utils;

public final class ResultModel {
}
