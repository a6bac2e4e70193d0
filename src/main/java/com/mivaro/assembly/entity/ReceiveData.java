package com.mivaro.assembly.entity;

/**
 * The outcome the assembly service hands back after an operation such as a reservation.
 */
public class ReceiveData {
}
