package com.melsarel.child.service;

public class PushMsg {
}
