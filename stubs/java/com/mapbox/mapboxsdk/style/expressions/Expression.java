// Stand-in for the Mapbox Maps Android SDK (not served here): a style expression: an operator and its arguments, kept as given.
package com.mapbox.mapboxsdk.style.expressions;

import java.util.Arrays;

public class Expression {
  private final String operator;
  private final Object[] arguments;

  public Expression(String operator, Object... arguments) {
    this.operator = operator;
    this.arguments = arguments;
  }

  public String getOperator() {
    return operator;
  }

  public Object[] getArguments() {
    return arguments;
  }

  public static Expression color(int color) {
    return new Expression("color", color);
  }

  public static Expression get(String key) {
    return new Expression("get", key);
  }

  public static Expression literal(Object value) {
    return new Expression("literal", value);
  }

  public static Expression switchCase(Expression... input) {
    return new Expression("case", (Object[]) input);
  }

  @Override
  public String toString() {
    return "[" + operator + ", " + Arrays.toString(arguments) + "]";
  }
}
