<#-- 2宫格栏目：栏目下的小部件依次放入 2 个格子 -->
<div id="carousel_widget" class="grid-widget grid-2" data-carousel-id="${(carouselId!)?html}" data-carousel-type="${(carouselType!)?html}">
  <div class="grid-title">${(carouselName!)?html}</div>
  <div class="row"><#list 1..2 as cell><div class="grid-cell col-md-${(12 / 2)?floor}" data-cell="${cell}"></div></#list></div>
</div>
