package com.daltevex.frutiverse.vortex.protocol;

import lombok.ToString;

/**
 * Informs that the protocol version is wrong
 */
@ToString
public class WrongProtocolVersion {

}
