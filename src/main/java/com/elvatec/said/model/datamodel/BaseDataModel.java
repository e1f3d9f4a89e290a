package com.elvatec.said.model.datamodel;

import java.io.Serializable;

/**
 * 所有接口返回Model的基类: retcode "00" is success, retmsg the message to show.
 */
public class BaseDataModel implements Serializable {

    public String retcode;
    public String retmsg;

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }
}
