<?xml version="1.0" encoding="UTF-8"?>
<!-- The Host HA page: each host HA validation report loaded into the report, as nested lists. -->
<!--#ReportName: Host HA, Sort: Report#-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:data="urn:cap-data">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <html><body>
      <xsl:for-each select="/xsl:stylesheet/data:data/Cap/CapHaReports/CapHaReport">
        <h3>Host HA report <xsl:value-of select="position()"/></h3>
        <ul><xsl:apply-templates select="*"/></ul>
      </xsl:for-each>
    </body></html>
  </xsl:template>
  <!-- An element: its name, attributes and text, then its children. -->
  <xsl:template match="*">
    <li><b><xsl:value-of select="name()"/></b>
      <xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each>
      <xsl:if test="normalize-space(text())"><xsl:text>: </xsl:text><xsl:value-of select="normalize-space(text())"/></xsl:if>
      <xsl:if test="*"><ul><xsl:apply-templates select="*"/></ul></xsl:if>
    </li>
  </xsl:template>
</xsl:stylesheet>
