<?xml version="1.0" encoding="UTF-8"?>
<!-- The Issues page of a host HA validation (HAVT) report: the findings of its ANALYSIS parts. -->
<!--#ReportName: Issues, Sort: Severity#-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <html><body>
      <h2>Issues: <xsl:value-of select="//HEADER/@Host"/></h2>
      <table border="1" cellspacing="0" cellpadding="2">
        <tr><th>Severity</th><th>Object</th><th>Finding</th><th>Code</th><th>Action</th></tr>
        <xsl:for-each select="//ANALYSIS//*[self::ERROR or self::WARNING or self::INFORMATION]">
          <tr><td><xsl:value-of select="name()"/></td><td><xsl:value-of select="@Name"/></td>
            <td><xsl:value-of select="@Text"/></td><td><xsl:value-of select="@Code"/></td>
            <td><xsl:value-of select="@correctiveAction"/></td></tr>
        </xsl:for-each>
      </table>
    </body></html>
  </xsl:template>
</xsl:stylesheet>
