package com.lanreLio.PayAgents.util;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the billing helper's inventory: the purchases the store reports as owned. */
public class Inventory {
    final List<Purchase> purchases = new ArrayList<Purchase>();

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
