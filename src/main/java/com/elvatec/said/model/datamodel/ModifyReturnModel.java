package com.elvatec.said.model.datamodel;

/**
 * 修改、提交类接口返回Model
 */
public class ModifyReturnModel extends BaseDataModel {
}
