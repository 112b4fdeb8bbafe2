/*
 * Checked exception that carries the link text that failed to parse, readable through
 * getInvalidLink.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

public class LinkParseException extends Exception{

  private static final long serialVersionUID = -5549911263523388486L;
  
  private final String invalidLink;
  
  public LinkParseException(String invalidLink) {
    this.invalidLink = invalidLink;
  }

  public String getInvalidLink() {
    return invalidLink;
  }

}
