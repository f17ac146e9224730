package events

interface EventHandler
