package com.elvatec.said.state.event;

/**
 * description: 登录成功后需要操作的
 */
public class LoginSuccessEvent {
}
