<?xml version="1.0" encoding="UTF-8"?>
<!-- The Issues page of the report: every issue found, the most critical first. -->
<!--#ReportName: Issues, Sort: Criticality#-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:data="urn:cap-data">
  <xsl:output method="html"/>
  <xsl:param name="ReportName"/>
  <xsl:template match="/">
    <xsl:variable name="cap" select="/xsl:stylesheet/data:data/Cap"/>
    <html><body>
      <h2><xsl:value-of select="$ReportName"/>: <xsl:value-of select="$cap/SP[1]/ArrayName"/>
        (<xsl:value-of select="$cap/SP[1]/SerialNumber"/>)</h2>
      <table border="1" cellspacing="0" cellpadding="2">
        <tr><th>Severity</th><th>Component</th><th>Problem</th><th>Action</th></tr>
        <xsl:for-each select="$cap/Issues/Issue">
          <xsl:sort select="@criticality" data-type="number" order="descending"/>
          <tr>
            <td><xsl:apply-templates select="issueSeverity"/></td>
            <td><xsl:apply-templates select="issueComponent"/></td>
            <td><xsl:apply-templates select="issueProblem"/></td>
            <td><xsl:apply-templates select="issueAction"/></td>
          </tr>
        </xsl:for-each>
      </table>
    </body></html>
  </xsl:template>
  <!-- A message: its translated text, else its key followed by its arguments. -->
  <xsl:template match="*">
    <xsl:choose>
      <xsl:when test="@translated"><xsl:value-of select="@translated"/></xsl:when>
      <xsl:otherwise>
        <xsl:value-of select="@msg"/>
        <xsl:for-each select="@*[starts-with(name(), 'arg')]">
          <xsl:text> </xsl:text><xsl:value-of select="."/>
        </xsl:for-each>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
