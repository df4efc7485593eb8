package com.dravaren.mch.entities;

/**
 * An element of BloodContactResponseHolder's list. No code reads its members.
 */
public class BloodContact {
}
