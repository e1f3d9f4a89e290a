package com.elvatec.said.state.event;

/*
点击预览头像的事件
* */
public class PreviewAvatarEvent {

}
