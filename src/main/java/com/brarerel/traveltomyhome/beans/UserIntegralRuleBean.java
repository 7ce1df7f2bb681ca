/*
 * Holds one String, count, which has a getter but no setter.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class UserIntegralRuleBean implements Serializable {
    private String count;

    public String getCount() {
        return count;
    }
}
