package com.telbetra.minipassbook.banktransaction.utils;

import java.util.Date;

/**
 * One bank transaction read from an SMS. Amount and balance are kept as the text of the message
 * (e.g. "5,000.00"), null when the message has none. id is the database row, 0 until stored.
 */
public class Transaction {
    private long id;
    private String sender;
    private String accountNumber;
    private String description;
    private String amount;
    private String balance;
    private boolean debit;
    private boolean nonBank;
    private Date date;

    public Transaction(String sender, String accountNumber, String description, String amount,
                       String balance, boolean debit, boolean nonBank, Date date) {
        this.sender = sender;
        this.accountNumber = accountNumber;
        this.description = description;
        this.amount = amount;
        this.balance = balance;
        this.debit = debit;
        this.nonBank = nonBank;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public boolean isDebit() {
        return debit;
    }

    public boolean isNonBank() {
        return nonBank;
    }

    public Date getDate() {
        return date;
    }
}
