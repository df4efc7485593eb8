package com.dravaren.mch.entities;

/**
 * Type of LabDetailActivity's unused lab field. No code reads its members.
 */
public class Lab {
}
