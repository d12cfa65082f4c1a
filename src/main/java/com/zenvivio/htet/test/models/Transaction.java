/*
 * Holds the payment details of one transaction, every field a string, including the transaction
 * id.
 */
package com.zenvivio.htet.test.models;

public final class Transaction {
    public String amount;
    public String product;
    public String name;
    public String email;
    public String phone;
    public String id;
    public String type;
    public String txnId;

    /**
     * Labels the output TransactionPOJO and prints txnId as txnid; every value is quoted, so a
     * null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "TransactionPOJO{" +
                "amount='" + amount + '\'' +
                ", product='" + product + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", txnid='" + txnId + '\'' +
                '}';
    }
}
