package com.dorrolin.icop.data.common.critria;

/**
 * Comparisons of a query condition. The *P forms compare with another property; AND and OR join
 * specifications.
 */
public enum Compare {
	EQ, NE, GT, LT, GE, LE, BETWEEN, IN, NI,
	LIKE, CN, LLIKE, EW, RLIKE, BW, NLIKE, NC, BN, EN,
	EQP, NEP, GTP, LTP, GEP, LEP,
	NU, NNU, NOT, EM, IE, NEM, INE,
	AND, OR
}
