package com.torrilin.network;

/**
 * Base class of every item that request tasks and list adapters carry.
 */
public class AFData {
}
