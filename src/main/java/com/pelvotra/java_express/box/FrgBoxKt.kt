package com.pelvotra.java_express.box

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
