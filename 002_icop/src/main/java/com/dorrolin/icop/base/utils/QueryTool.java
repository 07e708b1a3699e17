package com.dorrolin.icop.base.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;

/**
 * Turns the reference conditions of a request into queries. A condition text such as
 * "companyId=c1 and name like ab" becomes keys OPERATOR_field ("EQ_companyId" -> "c1",
 * "LIKE_name" -> "ab"); such a map becomes a Specification (all conditions ANDed, conditions
 * without a value left out).
 */
public class QueryTool {

	private static final String[] OPERATORS = { ">=", "GTE", "<=", "LTE", "=", "EQ", "like", "LIKE", "LIKE", "LIKE", ">", "GT", "<", "LT" };

	private static final DefaultConversionService CONVERSION = new DefaultConversionService();

	/** Conditions joined by "and". */
	public static Map<String, Object> parseCondition(String relyCondition) {
		return parseCondition(relyCondition, new String[] { " and " });
	}

	public static Map<String, Object> parseCondition(String relyCondition, String[] separators) {
		return new HashMap<String, Object>(parse(relyCondition, separators));
	}

	public static Map<String, String> parseCondition(String relyCondition, String separator) {
		return parse(relyCondition, new String[] { separator });
	}

	private static Map<String, String> parse(String relyCondition, String[] separators) {
		Map<String, String> map = new LinkedHashMap<>();
		if (relyCondition == null) {
			return map;
		}
		List<String> conditions = new ArrayList<>();
		split(relyCondition, conditions, separators);
		for (String cond : conditions) {
			for (int i = 0; i < OPERATORS.length; i += 2) {
				int at = cond.indexOf(OPERATORS[i]);
				if (at != -1) {
					map.put(OPERATORS[i + 1] + "_" + cond.substring(0, at).trim(),
							cond.substring(at + OPERATORS[i].length()).trim());
					break;
				}
			}
		}
		return map;
	}

	/** Adds to parts the trimmed, non-empty pieces of text between the separators. */
	public static void split(String text, List<String> parts, String... separators) {
		if (text == null) {
			return;
		}
		List<String> pieces = new ArrayList<>();
		pieces.add(text);
		for (String sep : separators) {
			List<String> next = new ArrayList<>();
			for (String piece : pieces) {
				for (String p : StringUtils.splitByWholeSeparatorPreserveAllTokens(piece, sep)) {
					next.add(p);
				}
			}
			pieces = next;
		}
		for (String piece : pieces) {
			if (StringUtils.isNotBlank(piece)) {
				parts.add(piece.trim());
			}
		}
	}

	/**
	 * Page request of a 1-based page number. sortType "auto" (or none) leaves the order to the
	 * query; any other value orders ascending by that property.
	 */
	public static PageRequest buildPageRequest(int pageNumber, int pageSize, String sortType) {
		int page = pageNumber > 0 ? pageNumber - 1 : 0;
		if (StringUtils.isBlank(sortType) || "auto".equals(sortType)) {
			return new PageRequest(page, pageSize);
		}
		return new PageRequest(page, pageSize, new Sort(Sort.Direction.ASC, sortType));
	}

	/** Specification of the OPERATOR_field conditions (field may be a dotted path). */
	public static <T> Specification<T> buildSpecification(final Map<String, Object> conditions, Class<T> entityClass) {
		return new Specification<T>() {
			@Override
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				List<Predicate> predicates = new ArrayList<>();
				for (Map.Entry<String, Object> e : conditions.entrySet()) {
					Object value = e.getValue();
					int at = e.getKey().indexOf('_');
					if (at < 1 || value == null || StringUtils.isBlank(value.toString())) {
						continue;
					}
					String op = e.getKey().substring(0, at);
					Path path = root;
					for (String name : e.getKey().substring(at + 1).split("\\.")) {
						path = path.get(name);
					}
					if ("LIKE".equals(op)) {
						predicates.add(cb.like(path.as(String.class), "%" + value + "%"));
						continue;
					}
					Comparable v = (Comparable) CONVERSION.convert(value, path.getJavaType());
					if ("EQ".equals(op)) {
						predicates.add(cb.equal(path, v));
					} else if ("GT".equals(op)) {
						predicates.add(cb.greaterThan(path, v));
					} else if ("GTE".equals(op)) {
						predicates.add(cb.greaterThanOrEqualTo(path, v));
					} else if ("LT".equals(op)) {
						predicates.add(cb.lessThan(path, v));
					} else if ("LTE".equals(op)) {
						predicates.add(cb.lessThanOrEqualTo(path, v));
					}
				}
				return cb.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
	}
}
