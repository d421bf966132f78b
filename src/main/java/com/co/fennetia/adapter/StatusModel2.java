/*
 * Holds one plan's name, amount, description and id as public strings, set in that order by the
 * constructor, with no accessors.
 */
package com.co.fennetia.adapter;

public class StatusModel2 {

    public String jioplanName;
    public String jioplanAmount;
    public String jioplanDiscription;
    public String jioplanid;


    public StatusModel2(String jioplanname, String  jioplanamount , String jioplandiscription ,String  jioplanid ) {

       this.jioplanName=jioplanname;
        this.jioplanAmount=jioplanamount;
       this.jioplanDiscription=jioplandiscription;
        this.jioplanid=jioplanid;

    }


}
